package com.telvilix.util;

public class GIFEncoder {
}
