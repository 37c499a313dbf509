package com.example.lovec.vintners.json.baidu;

import com.example.lovec.vintners.entity.quotation_system.QuteWine;

/**
 * A row of the map service's quote table, as the older price square names it.
 */
public class Contents extends QuteWine {
}
