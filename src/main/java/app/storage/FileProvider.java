/*
 * Supplies a File on request through its single method, getFile.
 */
package app.storage;

import java.io.File;

public interface FileProvider {

    File getFile();

}
