/*
 * Declares an entity type with no fields or methods of its own.
 */
package com.zalsalin.beforemarriage.entity;

public class InfAreaprovinceEntity {
}
