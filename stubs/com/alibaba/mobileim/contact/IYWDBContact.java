// Stand-in for the OpenIM SDK's IYWDBContact: a contact kept in the IM's local contact cache.
package com.alibaba.mobileim.contact;

public interface IYWDBContact extends IYWContact {
}
