/*
 * Declares four user-type constants, with no fields or behavior attached.
 */
package com.telvilix.enums;

public enum AlulaUserType
{
    LOCAL_ONLY,
    SUB_USER,
    USER,
    OWNER
}
