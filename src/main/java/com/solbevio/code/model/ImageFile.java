/*
 * Holds an image's form name, content type and bytes. The bytes come either directly from setData
 * or lazily from a file. setFile drops any held bytes, so the next getData reads the new file, and
 * getData reads only when no bytes are held and a file is set. A failed read is logged only by
 * printing the stack trace; if the file cannot be opened, data stays null and getData returns
 * null.
 */
package com.solbevio.code.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ImageFile {
    String formName;
    File file;
    String contentType;
    byte[] data;

    @Override
    public String toString() {
        return "ImageFile{" +
                "formName='" + formName + '\'' +
                ", file=" + file +
                ", contentType='" + contentType + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
        // Clearing the bytes makes the next getData read the new file instead of returning the
        // previous contents.
        this.data = null;
    }

    private void getDataFromFile() {
        InputStream is = null;
        try {
            is = new FileInputStream(file.getAbsolutePath());
            // The buffer is sized from available() and filled by a single read call. Because data
            // is assigned before the read, a failure after this line leaves that array held rather
            // than null.
            data = new byte[is.available()];
            is.read(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream stays null if opening failed, so the close is skipped in that case.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public byte[] getData() {
        // The file is read only when no bytes are held yet, so bytes given to setData are kept.
        if (data == null && file != null) {
            getDataFromFile();
        }
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
