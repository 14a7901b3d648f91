package de.aldevo.split.common.datasource.models

/**
 * Body of the POST/PUT/DELETE calls. Callers only check that the call succeeded, so no field is
 * mapped.
 */
class DefaultHttpResponse
