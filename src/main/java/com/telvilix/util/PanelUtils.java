package com.telvilix.util;

public class PanelUtils {
}
