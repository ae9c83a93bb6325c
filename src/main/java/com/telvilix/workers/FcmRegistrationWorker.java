package com.telvilix.workers;

public class FcmRegistrationWorker {
}
