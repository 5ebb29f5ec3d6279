package com.landalio.mapmark;

/**
 * An empty class: it declares no fields, methods or constants.
 */
public class AppIntentConfig {


}
