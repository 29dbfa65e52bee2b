/*
 * Contract for one-way conversion of a single value between two model types.
 */
package com.caldarix.pirates.presentation.mapper;

public interface Mapper<Input, Output> {

    Output transform(Input input);

}
