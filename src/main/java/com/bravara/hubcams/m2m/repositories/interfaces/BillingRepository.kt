package com.bravara.hubcams.m2m.repositories.interfaces

/**
 * Interface for all billing repository
 *
 * inherit from
 * @see PrepaidServicesDataSource
 * @see VoucherDataSource
 *
 */
interface BillingRepository : PrepaidServicesDataSource, VoucherDataSource
