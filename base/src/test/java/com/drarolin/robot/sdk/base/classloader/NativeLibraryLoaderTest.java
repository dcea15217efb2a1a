/*
 * Checks that NativeLibraryLoader.load copies the native libraries from the package archive into a
 * custom_lib folder beside the app's files folder. It keeps each entry's path and leaves other
 * entries behind.
 */
package com.drarolin.robot.sdk.base.classloader;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NativeLibraryLoaderTest {

    @Test
    public void extractsTheAppsNativeLibrariesIntoCustomLib() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "app.apk");
        byte[] so = {0x7f, 'E', 'L', 'F'};
        // The try block closes the zip before load reads it. Closing writes the central directory
        // that a zip reader needs.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/arm64-v8a/libdemo.so"));
            zip.write(so);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
        }
        // The wrapper points getPackageCodePath at the test archive, while every other call goes
        // to the real application.
        Context context = new ContextWrapper(app) {
            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        };

        // the JVM's class loader is no BaseDexClassLoader: the path is not added, and load still returns
        NativeLibraryLoader.load(context);

        // getFilesDir().getParent() is the app's data folder, where custom_lib is expected.
        File libFolder = new File(app.getFilesDir().getParent(), "custom_lib");
        assertArrayEquals(so, Files.readAllBytes(new File(libFolder, "lib/arm64-v8a/libdemo.so").toPath()));
        assertFalse(new File(libFolder, "classes.dex").exists());
    }
}
