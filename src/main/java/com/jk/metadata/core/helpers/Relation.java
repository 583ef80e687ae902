package com.jk.metadata.core.helpers;

/**
 * The relation of a foreign-key field to its reference entity. No relation is defined yet.
 */
public enum Relation {
}
