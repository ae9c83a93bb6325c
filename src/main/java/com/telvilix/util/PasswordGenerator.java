package com.telvilix.util;

public class PasswordGenerator {
}
