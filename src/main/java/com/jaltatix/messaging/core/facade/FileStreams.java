/*
 * Opens a character reader or writer on a given file, through an injectable object.
 */
package com.jaltatix.messaging.core.facade;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.inject.Inject;

class FileStreams {

    @Inject
    FileStreams() {

    }

    FileReader openReader(File file) throws FileNotFoundException {
        // Throws FileNotFoundException if the file is missing or cannot be read.
        return new FileReader(file);
    }

    FileWriter openWriter(File file) throws IOException {
        // FileWriter truncates an existing file and creates a missing one.
        return new FileWriter(file);
    }
}
