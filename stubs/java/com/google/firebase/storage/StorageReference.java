/*
 * Stands in for Cloud Storage for Firebase's StorageReference (com.google.firebase.storage): one
 * file of the FirebaseStorage stand-in, in the app's files dir.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    /** Writes the bytes before it returns; the task's download URL is the file's file: URI. */
    public UploadTask putBytes(byte[] bytes) {
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return new UploadTask(new UploadTask.TaskSnapshot(Uri.fromFile(file)), null);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }
}
