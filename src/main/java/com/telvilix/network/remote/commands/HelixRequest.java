package com.telvilix.network.remote.commands;

public class HelixRequest {
}
