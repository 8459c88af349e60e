/*
 * Empty class: no fields, constructors or methods beyond Object's.
 */
package com.callalin.entity;

public class ResponInfo {
}
