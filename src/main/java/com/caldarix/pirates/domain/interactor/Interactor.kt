package com.caldarix.pirates.domain.interactor

/**
 * Base interface that all interactors must implement.
 */
interface Interactor
