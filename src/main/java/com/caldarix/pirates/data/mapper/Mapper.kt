/*
 * Converts one input value into an output type through a single transform call.
 */
package com.caldarix.pirates.data.mapper

interface Mapper<Input, Output> {
    fun transform(input: Input): Output
}
