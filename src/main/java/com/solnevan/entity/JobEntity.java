/*
 * Wrapper whose content is the Content type from the entity.content subpackage, not this package's
 * Content.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class JobEntity implements Serializable {
    private com.solnevan.entity.content.Content content;

    public com.solnevan.entity.content.Content getContent() {
        return content;
    }
}
