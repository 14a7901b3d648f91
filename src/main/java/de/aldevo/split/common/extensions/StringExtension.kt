package de.aldevo.split.common.extensions

/**
 * Function to get file extension
 */
val String.fileExt: String
    get() = this.substring(this.lastIndexOf(".") + 1, this.length)

/**
 * Function to get file name without extension
 */
val String.fileName: String
    get() = this.substring(this.lastIndexOf("https://files.example/storage/1") + 1, this.lastIndexOf(".") + 1)

/**
 * Function to get file name with extension from string URL
 */
val String.fileNameWithExt: String?
    get() {
        return try {
            // Returns null when the string is shorter than 47 characters.
            this.substring(47, this.length)
        } catch (e: Exception) {
            null
        }
    }

/**
 * Function to build the full image URL from a path containing "/fraunhofer/"
 */
val String.baseImageUrl: String?
    get() {
        // Keeps the path from the last "/fraunhofer/" onwards. Strings without it are returned
        // unchanged.
        if (this.contains("/fraunhofer/")) {
            val fileName = this.substring(this.lastIndexOf("/fraunhofer/"))
            return "https://files.example/storage/1" + fileName
        } else {
            return this
        }
    }
