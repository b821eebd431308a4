/*
 * Abstract class that implements ActionCallback and declares no members of its own.
 */
package unnamed;

public abstract class BaseCallback implements ActionCallback{
}
