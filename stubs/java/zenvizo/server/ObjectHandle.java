// Stand-in for zenvizo.server.ObjectHandle, a class of the SpamWars product's payload
// (repository/apps/system/SpamWars.jar) that the install copies into the classes of each SpamWars
// web app. Nothing in this project calls it; the build packs it into the distribution's
// SpamWars.jar stand-in.
package zenvizo.server;

public class ObjectHandle {
}
