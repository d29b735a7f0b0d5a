package messaging

// Options for a background task queue.
class SessionKey
