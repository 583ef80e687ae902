package com.jk.metadata.core.helpers;

/**
 * The relation of a foreign-key field to its reference entity, stored by ordinal in
 * md_entity_field, so new constants go at the end.
 */
public enum Relation {
	MANY_TO_ONE, ONE_TO_ONE, ONE_TO_MANY, MANY_TO_MANY
}
