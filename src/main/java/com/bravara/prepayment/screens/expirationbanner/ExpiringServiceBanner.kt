/*
 * Marker interface for the expiring-service banner; it declares no members.
 */
package com.bravara.prepayment.screens.expirationbanner

interface ExpiringServiceBanner
