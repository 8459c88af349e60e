package com.callalin.entity;

/**
 * Contact settings returned by queryContactConfig. Nothing reads them yet.
 */
public class ContactConfigInfo {
}
