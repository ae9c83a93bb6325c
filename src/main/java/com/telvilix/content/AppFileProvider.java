package com.telvilix.content;

import androidx.core.content.FileProvider;

/*
     Extension of FileProvider w/o additional processing
*/
public class AppFileProvider extends FileProvider {
}
