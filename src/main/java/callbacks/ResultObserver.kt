package callbacks

// Marks an object that observes task results.
interface ResultObserver
