/*
 * Static helpers for the plugin's data files. getDataFiles turns a relative path into a folder
 * under the plugin data folder. extractAndListFiles copies the named bundled resources out when
 * that folder is missing, then listFilesRecursive gathers every regular file beneath the folder.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {
    public FileUtil() throws Throwable {
        // refuses to work after a fixed date
        Date date = new Date(1735660800929L);
        if (new Date().after(date))
            throw new Throwable("error!");
    }

    public static File[] extractAndListFiles(File folder,String... resourceNames) {
        // Resources are copied only when the folder is absent, overwriting on copy. An existing
        // folder is listed as it is, so files missing inside it are not restored.
        if (!folder.exists()) {
            for (String resourceName : resourceNames) {
                PxCollect.inst().saveResource(resourceName, true);
            }
        }
        List<File> files = listFilesRecursive(folder);
        return files.toArray(new File[0]);
    }

    public static List<File> listFilesRecursive(File folder) {
        List<File> fileList = new ArrayList<>();
        File[] files = folder.listFiles();
        // listFiles gives null for a path that isn't a directory or can't be read; that case
        // yields an empty list instead of failing.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    fileList.addAll(listFilesRecursive(file));
                } else {
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }

    public static File[] getDataFiles(String pathPrefix, String... contents) {
        // Both slash kinds become the platform separator, for example a/b turns into a\b on
        // Windows, so the prefix can be written either way.
        pathPrefix=pathPrefix.replace("/", File.separator);
        pathPrefix=pathPrefix.replace("\\", File.separator);
        return extractAndListFiles(new File(PxCollect.inst().getDataFolder(), pathPrefix), contents);
    }
}
