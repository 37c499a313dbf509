package com.example.lovec.vintners.json.offer;

import java.io.Serializable;

/**
 * An inquiry record: the product asked for, the minimum quantity and its state.
 */
public class SdInqRecord implements Serializable {
    private Long id;
    private Integer status;
    private String tips;
    private SdProduct product;

    public Long getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public SdProduct getProduct() {
        return product;
    }
}
