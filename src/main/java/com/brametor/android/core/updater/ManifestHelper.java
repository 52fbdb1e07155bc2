/*
 * Stores a LocalManifest as JSON in a file named manifest under a caller-given directory, reads it
 * back, and manages a second file named updated in that same directory. Reading falls back from
 * the given directory to the install location reported by SystemProperties, then to
 * ITSON_SYSTEM_FOLDER. The updated file is either created empty by touchUpdatedFile or filled with
 * a manifest copied out of an update zip. hasUpdateOccurred parses both files and compares their
 * versions. Each file read or write sits in a try block that logs the error and, where a value is
 * returned, gives null or false instead of throwing.
 */
package com.brametor.android.core.updater;

import com.brametor.android.core.system.SystemProperties;
import com.brametor.client.core.factory.ObjectMapperFactory;
import com.brametor.client.core.softwareupdate.LocalManifest;
import com.brametor.client.core.softwareupdate.SoftwareUpdateArtifact;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManifestHelper {

    private static final String MANIFEST_FILENAME = "manifest";

    private static final String UPDATED_FILENAME = "updated";

    private static final String ITSON_SYSTEM_FOLDER = "/system/vendor/itson/";

    private static final String MANIFEST_ZIP_PATH = "system/vendor/itson/manifest";

    /**
     * One shared Jackson mapper does all JSON writing and parsing in this class.
     */
    private static final ObjectMapper mapper = ObjectMapperFactory.getObjectMapper();

    public final static Logger LOG = LoggerFactory.getLogger(ManifestHelper.class);

    /**
     * Builds a LocalManifest from the three values and writes it as JSON to manifestPath/manifest,
     * replacing any earlier content; on failure it only logs at debug level, so the caller is not
     * told.
     */
    public static void saveManifest(List<SoftwareUpdateArtifact> artifactList, String manifestVersion, String manifestFingerprint, File manifestPath) {
        File manifestFile = new File(manifestPath, MANIFEST_FILENAME);
        LocalManifest manifest = new LocalManifest();

        manifest.setArtifactList(artifactList);
        manifest.setManifestVersion(manifestVersion);
        manifest.setManifestFingerprint(manifestFingerprint);
        try {
            String fileContent = mapper.writeValueAsString(manifest);

            // FileWriter truncates an existing manifest and encodes with the platform default
            // charset.
            FileWriter manifestFw = new FileWriter(manifestFile);
            manifestFw.write(fileContent);
            manifestFw.close();
        } catch (Exception e) {
            LOG.debug("ERROR in saveManifest: ", e);
        }
    }

    /**
     * Same write path as the other overload, for a manifest the caller has already built.
     */
    public static void saveManifest(LocalManifest newManifest, File manifestPath) {
        File manifestFile = new File(manifestPath, MANIFEST_FILENAME);

        try {
            String fileContent = mapper.writeValueAsString(newManifest);

            FileWriter manifestFw = new FileWriter(manifestFile);
            manifestFw.write(fileContent);
            manifestFw.close();
        } catch (Exception e) {
            LOG.debug("ERROR in saveManifest: ", e);
        }
    }

    /**
     * Lookup order is manifestPath/manifest, then manifest under the install location, then
     * ITSON_SYSTEM_FOLDER/manifest; the last candidate is used even when it is absent, in which
     * case the exists check below leaves the result null.
     */
    public static LocalManifest getManifest(File manifestPath) {
        File manifestFile = new File(manifestPath, MANIFEST_FILENAME);

        if (!manifestFile.exists()) {
            //If not in manifest path find install location
            String installLocation = SystemProperties.getItsOnLocation();

            manifestFile = new File(installLocation, MANIFEST_FILENAME);

            if (!manifestFile.exists()) {
                // Finally check for a manifest file in the system folder.
                manifestFile = new File(ITSON_SYSTEM_FOLDER, MANIFEST_FILENAME);
            }
        }

        // Stays null when no candidate file exists or when parsing throws.
        LocalManifest returnManifest = null;

        InputStream mdpInputStream = null;
        try {
            if (manifestFile.exists()) {
                mdpInputStream = new FileInputStream(manifestFile);

                returnManifest = mapper.readValue(mdpInputStream, LocalManifest.class);
                mdpInputStream.close();
            }
        } catch (Exception e) {
            LOG.debug("ERROR in getManifest: ", e);
        } finally {
            // Covers the exception path; on success the stream was already closed above, and
            // closing a FileInputStream a second time has no effect.
            IOUtils.closeQuietly(mdpInputStream);
        }

        return returnManifest;
    }


    /**
     * Creates manifestPath/updated, or truncates it to empty; returns false only if opening or
     * writing throws.
     */
    public static boolean touchUpdatedFile(File manifestPath) {
        boolean returnValue = true;

        try {
            FileWriter updateFw = new FileWriter(new File(manifestPath, UPDATED_FILENAME));

            updateFw.write("");
            updateFw.close();
        } catch (Exception e) {
            LOG.error("ERROR in touchUpdatedFile: ", e);
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * True only when both manifests load and their versions are equal, e.g. current "5" and
     * updated "5" give true, "5" and "6" give false. The current manifest uses getManifest's
     * fallback locations, while the updated one is read only from manifestPath.
     */
    public static boolean hasUpdateOccurred(File manifestPath) {
        boolean updateHasOccurred = false;

        LocalManifest currentManifest = getManifest(manifestPath);
        LocalManifest updatedManifest = getUpdatedManifest(manifestPath);

        if (updatedManifest != null && currentManifest != null) {
            if (currentManifest.getManifestVersion().equals(updatedManifest.getManifestVersion())) {
                updateHasOccurred = true;
            }
        }

        return updateHasOccurred;
    }

    /**
     * Reads manifestPath/updated with no fallback; returns null when the file is absent or does
     * not parse as a LocalManifest, such as an empty file left by touchUpdatedFile.
     */
    private static LocalManifest getUpdatedManifest(File manifestPath) {
        File updateFile = new File(manifestPath, UPDATED_FILENAME);

        if (!updateFile.exists()) {
            return null;
        }

        LocalManifest returnManifest = null;

        InputStream updatedInputStream = null;
        try {
            updatedInputStream = new FileInputStream(updateFile);

            returnManifest = mapper.readValue(updatedInputStream, LocalManifest.class);
            updatedInputStream.close();
        } catch (Exception e) {
            LOG.error("ERROR in getManifest: ", e);
        } finally {
            IOUtils.closeQuietly(updatedInputStream);
        }

        return returnManifest;
    }


    /**
     * Copies the manifest entry of an update zip into updated.tmp and then renames it to updated,
     * so the final name appears only after the copy completes.
     */
    private static boolean writeManifestToUpdatedFile(File updateZip, File manifestPath) {
        boolean manifestWritten = false;
        File manifestTmpFile = new File(manifestPath, UPDATED_FILENAME + ".tmp");

        if (manifestTmpFile.exists()) {
            manifestTmpFile.delete();
        }

        // Zip entry names have no leading slash, so the first character of the install location is
        // dropped, e.g. "/data/app" gives "data/app/manifest". This call is outside the try, so an
        // empty location makes substring throw to the caller.
        String location = SystemProperties.getItsOnLocation().substring(1);
        String manifest = location + "/" + MANIFEST_FILENAME;

        OutputStream fo = null;
        ZipInputStream zis = null;
        try {
            fo = new FileOutputStream(manifestTmpFile);
            FileInputStream fis = new FileInputStream(updateZip);
            BufferedInputStream bis = new BufferedInputStream(fis);
            zis = new ZipInputStream(bis);
            ZipEntry entry;

            // Only the first entry matching either path is copied; the loop stops right after it.
            while ((entry = zis.getNextEntry()) != null) {
                String filename = entry.getName();

                // unzip manifest file found at either the default path
                // or the path of the install location
                if (filename.equals(MANIFEST_ZIP_PATH) || filename.equals(manifest)) {
                    int n;
                    byte[] buf = new byte[8192];

                    while ((n = zis.read(buf)) != -1) {
                        fo.write(buf, 0, n);
                    }
                    fo.close();
                    break;
                }
            }
            // Also reached when no entry matches; the empty temp file is then renamed to updated
            // and true is returned.
            fo.close();
            manifestTmpFile.renameTo(new File(manifestPath, UPDATED_FILENAME));
            manifestWritten = true;
        } catch(Exception e) {
            LOG.error("ERROR in extracting manifest from zip ", e);
        } finally {
            IOUtils.closeQuietly(fo);
            IOUtils.closeQuietly(zis);
        }

        return manifestWritten;
    }

    // tests if update file exists
    public static boolean isUpdatedFilePresent(File manifestPath) {

        try {
            File file = new File(manifestPath, UPDATED_FILENAME);

            // Checks only that the file exists, so an empty file from touchUpdatedFile counts as
            // present.
            if (file.exists()) {
                return true;
            }
        } catch(Exception e) {
            LOG.error("ERROR in isUpdatedFilePresent: ", e);
        }
        return false;
    }

    /**
     * Returns false both when the file is absent and when delete fails; exceptions are logged and
     * also give false.
     */
    public static boolean removeUpdatedFile(File manifestPath) {
        boolean removed = false;
        try {
            File file = new File(manifestPath, UPDATED_FILENAME);
            if (file.exists()) {
                removed = file.delete();
            }
        } catch(Exception e) {
            LOG.error("ERROR in removeUpdatedFile: ", e);
        }
        return removed;
    }
}
