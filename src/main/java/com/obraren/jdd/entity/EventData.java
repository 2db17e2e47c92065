/*
 * Response type that adds no fields or methods to JddCommonResponse.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.http.JddCommonResponse;

public class EventData extends JddCommonResponse{
}
