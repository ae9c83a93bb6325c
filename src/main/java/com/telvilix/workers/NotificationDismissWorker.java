package com.telvilix.workers;

public class NotificationDismissWorker {
}
