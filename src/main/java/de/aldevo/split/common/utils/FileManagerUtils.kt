package de.aldevo.split.common.utils

import java.io.File

/**
 * exists() is true for directories as well as files.
 */
class FileManagerUtils {

    /**
     * check if file directory exists at the specific path
     */
    fun isFileExistsAtPath(filePath: String): Boolean = File(filePath).exists()

}
