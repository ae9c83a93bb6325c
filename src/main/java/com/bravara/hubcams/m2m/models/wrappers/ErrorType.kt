/*
 * Categories that Error entries use to group their codes by source or feature.
 */
package com.bravara.hubcams.m2m.models.wrappers

enum class ErrorType {
    SERVER,
    TOKEN_EXPIRED,
    SUCCESS,
    INTERNAL,
    HUB,
    LIVESTREAM,
    SNAPSHOT
}
