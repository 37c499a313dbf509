/*
 * An empty Serializable type that declares no fields or methods.
 */
package com.example.cloudlibrary.json.warehouse;

import java.io.Serializable;

public class WarehouseOrderDetailsContent implements Serializable {
}
