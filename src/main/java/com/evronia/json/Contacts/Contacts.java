package com.evronia.json.Contacts;

public class Contacts {
}
