/*
 * Empty class with no members or behaviour.
 */
package de.aldevo.split.common.base

class BaseObject {
}
