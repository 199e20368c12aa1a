/*
 * Marker interface implemented by OSSRepository, declaring no members.
 */
package com.calnobex.stuck.repository

interface Repository
