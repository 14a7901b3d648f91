package de.aldevo.split.common.extensions

/**
 * Function to get file extension
 */
fun String.getFileExt(): String =
    this.substring(this.lastIndexOf(".") + 1, this.length)

/**
 * Function to get file name without extension
 */
val String.fileName: String
    get() = this.substringAfterLast("/").substringBeforeLast(".")

/**
 * Function to get file name with extension from string URL
 */
fun String.getFileNameWithExt(): String? {
        return try {
            this.substring(this.lastIndexOf("/") + 1, this.length)
        } catch (e: Exception) {
            null
        }
    }

/**
 * Function to build the full image URL from a path containing "/fraunhofer/"
 */
fun String.getBaseImageUrl(): String? {
        // Keeps the path from the last "/fraunhofer/" onwards. Strings without it are returned
        // unchanged.
        if (this.contains("/fraunhofer/")) {
            val fileName = this.substring(this.lastIndexOf("/fraunhofer/"))
            return "https://files.example/storage/1" + fileName
        } else {
            return this
        }
    }
