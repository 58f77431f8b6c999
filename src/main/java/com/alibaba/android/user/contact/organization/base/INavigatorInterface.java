package com.alibaba.android.user.contact.organization.base;

/** The pages a contact list opens from its rows. */
public interface INavigatorInterface {
}
