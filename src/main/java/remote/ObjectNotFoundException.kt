/*
 * Exception whose message names the id of the object that was not found.
 */
package remote

class ObjectNotFoundException(objectId: String) : Exception("Not found object with id=$objectId")
