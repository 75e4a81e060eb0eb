package com.solbevio.community.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A banner of the community's hot page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerEntity {
}
