package state

// A state any offered value replaces.
class ResetState : StateValue(0)
