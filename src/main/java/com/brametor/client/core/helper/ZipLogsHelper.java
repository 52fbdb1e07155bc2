package com.brametor.client.core.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds one zip of log files: open a target zip, copy the entries of other zips into it, add the
 * files of log directories under a name prefix, then close it. Errors are logged and not thrown;
 * whatever was written before an error stays in the zip.
 */
public class ZipLogsHelper {

    private static final Logger LOG = LoggerFactory.getLogger(ZipLogsHelper.class);

    private static final int BUFFER_SIZE = 8192;

    private ZipOutputStream zipOut;

    /**
     * Prefix of the entry names zipDir adds, for example "clientlogs" gives "clientlogs/log.txt".
     * Empty means no prefix.
     */
    private String logPrefix = "";

    /**
     * Creates (or overwrites) the target zip.
     */
    public void open(File zipFile) {
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
        } catch (IOException e) {
            LOG.error("Cannot create zip {}", zipFile, e);
        }
    }

    /**
     * Copies every entry of the given zip into the target zip under its own name. An empty file
     * has no entries and adds nothing.
     */
    public void copyZipEntries(File sourceZip) {
        if (zipOut == null) {
            return;
        }
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(sourceZip))) {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    addEntry(entry.getName(), zipIn);
                }
                zipIn.closeEntry();
            }
        } catch (IOException e) {
            LOG.error("Cannot copy entries of {}", sourceZip, e);
        }
    }

    public void setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix == null ? "" : logPrefix;
    }

    /**
     * Adds every file under the directory, subdirectories included, named by the log prefix and
     * the path relative to the directory.
     */
    public void zipDir(String dirPath) {
        if (zipOut == null) {
            return;
        }
        zipDir(new File(dirPath), logPrefix.isEmpty() ? "" : logPrefix + "/");
    }

    private void zipDir(File dir, String namePrefix) {
        File[] files = dir.listFiles();
        if (files == null) {
            LOG.warn("Cannot list {}", dir);
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                zipDir(file, namePrefix + file.getName() + "/");
            } else {
                try (InputStream in = new FileInputStream(file)) {
                    addEntry(namePrefix + file.getName(), in);
                } catch (IOException e) {
                    LOG.error("Cannot add {}", file, e);
                }
            }
        }
    }

    private void addEntry(String name, InputStream in) throws IOException {
        zipOut.putNextEntry(new ZipEntry(name));
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            zipOut.write(buffer, 0, read);
        }
        zipOut.closeEntry();
    }

    /**
     * Finishes and closes the target zip.
     */
    public void close() {
        if (zipOut == null) {
            return;
        }
        try {
            zipOut.close();
        } catch (IOException e) {
            LOG.error("Cannot close zip", e);
        }
        zipOut = null;
    }
}
