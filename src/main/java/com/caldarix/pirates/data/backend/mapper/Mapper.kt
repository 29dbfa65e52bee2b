/*
 * Generic one-way converter, contravariant in its input and covariant in its output.
 */
package com.caldarix.pirates.data.backend.mapper

interface Mapper<in Input, out Output> {
  fun transform(input: Input): Output
}
