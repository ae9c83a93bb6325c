/*
 * Declares two string accessors, an id and a label, for implementers to supply.
 */
package com.telvilix.enums;

public interface TokenInterface
{
    String getId();

    String getLabel();
}
