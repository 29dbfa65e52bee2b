/*
 * Marker type that ties this app's request bodies to the network layer's PostBody.
 */
package com.caldarix.pirates.data.backend.request

import com.caldarix.network.request.PostBody

interface PiratesPostBody : PostBody
