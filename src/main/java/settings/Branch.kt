package settings

/**
 * The district or pickup branch that orders go to, stored as JSON such as {"id":7}.
 */
class Branch(val id: Int)
