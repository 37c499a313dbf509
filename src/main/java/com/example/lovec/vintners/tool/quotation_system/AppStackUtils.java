package com.example.lovec.vintners.tool.quotation_system;

/**
 * The quote system's screens share the open-screen stack of base_library.
 */
public class AppStackUtils extends com.example.base_library.stack.AppStackUtils {
}
