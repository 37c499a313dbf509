/*
 * Declares no fields or methods and only marks the type Serializable.
 */
package com.example.lovec.vintners.entity;

import java.io.Serializable;

public class RecruitAttribute implements Serializable {
}
