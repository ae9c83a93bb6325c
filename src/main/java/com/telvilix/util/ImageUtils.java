package com.telvilix.util;

public class ImageUtils {
}
